/*
 * Downscales an image file on a background thread, draws red text onto a mutable copy, writes the
 * result as a JPEG and reports the outcome through a shared JPGCanvasHandler. One static
 * single-thread executor runs every job in submission order, across all instances. The handler is
 * static and is read only when a job ends, so setHandler also affects jobs already queued.
 * startScaleAndCanvas1 always passes a null LocationInfo to drawText, so its output carries the
 * time and the stored city line.
 */
package com.lordefen.tx.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.lordefen.tx.bean.LocationInfo;
import com.lordefen.tx.utils.BitmapUtil;
import com.lordefen.tx.utils.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JPGCanvas {
    private static ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();
    private static JPGCanvasHandler handler;
    /**
     * Loop counter shared by the run body and drawText. Each loop resets it before use.
     */
    private int index = -1;

    /**
     * 设置处理完成或失败时通知调用方的 handler
     */
    public static void setHandler(JPGCanvasHandler handler) {
        JPGCanvas.handler = handler;
    }

    /**
     * 压缩图片并加上水印后写到 mypath
     * @param path
     * @param mypath
     * @param width
     * @param height
     */
    public void startScaleAndCanvas1(String path, String mypath, int width, int height) {
        singleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<SoftReference<Bitmap>> tempReferences = new ArrayList<>();
                try {
                    // 1.获取bitmap 尺寸
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first decode only reads the image dimensions into options and returns no
                    // pixels, so the sample size can be chosen before the full decode.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    // 2.计算出压缩比例
                    options.inSampleSize = BitmapUtil.calculateInSampleSize(options, width, height);
                    // 3.重新获取bitmap对象
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                    final SoftReference<Bitmap> softBitmap = new SoftReference<>(bitmap);
                    tempReferences.add(softBitmap);
                    // Canvas needs a mutable bitmap, so the decoded image is copied with isMutable
                    // set to true, and all drawing goes to the copy.
                    Bitmap bitmap2 = softBitmap.get().copy(softBitmap.get().getConfig(), true);
                    SoftReference<Bitmap> softBitmap2 = new SoftReference<>(bitmap2);

                    drawText("工团", null, softBitmap2);

                    try (FileOutputStream out = new FileOutputStream(new File(mypath))) {
                        softBitmap2.get().compress(Bitmap.CompressFormat.JPEG, 80, out);
                    }
                    System.gc();

                    // The source file is deleted after the output is written, unless both path
                    // strings are equal, in which case the source has just been overwritten.
                    if(!mypath.equals(path)){
                        File file = new File(path);
                        file.delete();
                    }

                    // Results are reported only when the static handler is set. The success
                    // message carries mypath, the written output.
                    if (handler != null) {
                        if (mypath != null) {
                            handler.sendSuccessMsg(mypath);
                        } else {
                            handler.sendSuccessMsg("路径丢失");
                        }
                    }
                } catch (Exception e) {
                    // Any exception from decoding, drawing or writing ends up here and reaches the
                    // handler as an ON_FAILURE message.
                    e.printStackTrace();
                    if (handler != null) {
                        handler.sendFailure(e);
                    }
                } finally {
                    // Runs on success or failure and clears each soft reference collected in
                    // tempReferences.
                    try {
                        // 循环回收避免OOM
                        for (index = 0; index < tempReferences.size(); index++) {
                            tempReferences.get(index).clear();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Draws the timestamp on the lowest line and stacks the other lines upward, each width/22
     * pixels apart to match the text size. For an image 1100 pixels wide, the text size is 50.
     */
    protected void drawText(String policeDepartment, LocationInfo locationInfo, SoftReference<Bitmap> softBitmap2) {
        // 得到画笔对象
        int height = softBitmap2.get().getHeight();
        int width = softBitmap2.get().getWidth();
        Canvas canvas = new Canvas(softBitmap2.get());
        Paint paint = new Paint(); // 新建paint
        Typeface typeface = Typeface.create("宋体", Typeface.BOLD);
        paint.setColor(Color.RED);   //定义字体颜色
        paint.setTypeface(typeface);
        paint.setTextSize(width / 22);
        paint.setAntiAlias(true);//去除锯齿
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//这个是你要转成后的时间的格式
        String time = format.format(new Date());// new Date()为获取当前系统时间
        canvas.drawText(time, 25, height * 29 / 30, paint);
        if (locationInfo == null) {
            // With no location, the text saved under "city" (empty by default) goes on the line
            // above the timestamp.
            String str = SPUtils.get("city", "").toString();
            canvas.drawText(str + " 123", 25, height * 55 / 60 - 20, paint);//这里是地址
        } else {
            if (locationInfo.getAddress() != null) {
                // Addresses wrap every 21 characters. A 50-character address gives address_line =
                // 49/21 = 2, so characters 42-49 go on the base line, 21-41 one line up and 0-20
                // two lines up.
                int address_length = (locationInfo.getAddress().length()) - 1;
                int address_line = address_length / 21;//分行，每行21个字符
                // 最后一行
                String address_date = locationInfo.getAddress().substring(address_line * 21, locationInfo.getAddress().length());
                canvas.drawText(address_date, 25, height * 55 / 60 - 20, paint);//这里是地址
                for (index = 0; index < address_line; index++) {
                    canvas.drawText(locationInfo.getAddress().substring((address_line - index - 1) * 21, (address_line - index) * 21), 25, height * 55 / 60 - 20 - (index + 1) * width / 22, paint);//这里是地址
                    if (index == address_line - 1) {
                        break;
                    }
                }
                if (policeDepartment != null && !policeDepartment.equals("")) {
                    int page_length = (policeDepartment.length()) - 1;
                    int page_line = page_length / 21;//分行，每行21个字符
                    String cData = policeDepartment.substring(page_line * 21, policeDepartment.length());//分割字符串
                    // Department text starts above the address block, raised by
                    // width*address_line/22 for the address rows, and wraps the same 21-character
                    // way.
                    canvas.drawText(cData, 25, height * 13 / 15 - 40 - (width * address_line / 22), paint);
                    for (index = 0; index < page_line; index++) {
                        canvas.drawText(policeDepartment.substring((page_line - index - 1) * 21, (page_line - index) * 21), 25, height * 13 / 15 - 40 - (index + address_line + 1) * width / 22, paint);
                        if (index == page_line - 1) {
                            break;
                        }
                    }
                }
            } else {
                // Without an address, the longitude and latitude go on the address line instead.
                canvas.drawText("经度:" + locationInfo.getLongitude() + " 纬度:" + locationInfo.getLatitude(), 25, height * 55 / 60 - 20, paint);//这里是经纬度
            }
        }
    }
}

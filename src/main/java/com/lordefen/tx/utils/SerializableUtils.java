package com.lordefen.tx.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Keeps one Serializable object per file (the splash ad data). */
public class SerializableUtils {

    /** The file name in dir; the folder is created when missing. */
    public static File getSerializableFile(String dir, String name) throws IOException {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return new File(folder, name);
    }

    /** The object stored in the file, or null when there is none (or it can't be read). */
    public static Object readObject(File file) {
        if (!file.exists() || file.length() == 0) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Loger.e("SerializableUtils", e);
            return null;
        }
    }

    public static boolean writeObject(Object object, String path) {
        File file = new File(path);
        FileUtil.makeDir(file.getParent());
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            Loger.e("SerializableUtils", e);
            return false;
        }
    }
}

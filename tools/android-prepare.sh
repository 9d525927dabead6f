#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks the AARs that Maven copied to target/aar/{main,test},
# puts their classes on the class path (test-only AARs into target/test-classes) and makes R and the resource
# APK with Debian's aapt from the app's res and every AAR's res.
set -e
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-x
mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r
res=(); pkgs="com.jaygoo.selector"
for kind in main test; do
    for a in $T/aar/$kind/*.aar; do
        [ -f "$a" ] || continue
        n=$(basename "$a" .aar); d=$T/aar-x/$n
        [ $kind = test ] && [ -e "$T/aar/main/$n.aar" ] && continue
        unzip -q -o "$a" -d "$d"
        out=$T/classes; [ $kind = test ] && out=$T/test-classes
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -q -o "$j" -d $out
        done
        [ $kind = main ] || continue
        if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
            # aapt v1 reads neither <id name=...> nor framework attributes newer than its API 29 framework-res
            find "$d/res" -maxdepth 1 -type d -regex '.*-v3[0-9]' -exec rm -rf {} +
            find "$d/res" -name '*.xml' -path '*values*' -exec sed -i \
                -e 's/<id name=/<item type="id" name=/g' -e 's|<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>|<item name="\1" type="dimen">\2</item>|g' \
                -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' {} +
            find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
            find "$d/res" -name '*.xml' -exec sed -i -e 's/ android:lStar="[^"]*"//g' {} +
            # nor <macro> (its value goes where it is used), nor forward @id references
            m=$(find "$d/res" -name '*.xml' -path '*values*' -exec \
                sed -n 's|.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*|s#@macro/\1\\([<"]\\)#\2\\1#g|p' {} +)
            find "$d/res" -name '*.xml' -exec sed -i -e "${m:-s/^//}" -e '/<macro /d' -e 's/"@id\//"@+id\//g' {} +
            res+=(-S "$d/res")
        fi
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        [ -n "$p" ] && pkgs="$pkgs:$p"
    done
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S ${APP_RES:-src/main/res} "${res[@]}" \
    -I $FW --extra-packages "$pkgs" -J $T/generated-sources/r -F $T/resources.ap_

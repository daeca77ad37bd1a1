#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of every resolved AAR on the class
# path, makes R for the app and for each package that reads its own R (Debian's aapt), writes
# BuildConfig with the settings, and points Robolectric at the resource APK.
set -euo pipefail
cd "$(dirname "$0")/.."
classes="$TARGET/classes"
mkdir -p "$classes" "$GEN/com/example/imxchm" "$TARGET/test-classes/com/android/tools"

# Packages whose code reads an R of its own besides the AARs': baseui and the stand-ins.
extra="com.sylaren.baseui:io.rong.imkit:io.rong.contactcard:com.devil.library.media"
res_args=(-S src/main/res)
[ -d stubs/res ] && res_args+=(-S stubs/res)
for file in "$TARGET"/aar/*.aar; do
  aar="${file%.aar}"
  if [ ! -e "$aar/.unpacked" ]; then
    unzip -qo "$file" -d "$aar"
    # aapt 1 reads neither <id name=…/> nor a format given to an android: attribute.
    find "$aar" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"/>#<attr name="\1"/>#g' {} +
    # nor an @id/ that the layout declares further down.
    find "$aar" -path '*/res/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$classes" 2>/dev/null
      # Kotlin finds top-level functions (core-ktx's isVisible…) only through the .kotlin_module files.
      [ -f "$jar" ] && { unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$classes" 2>/dev/null || true; }
    done
    touch "$aar/.unpacked"
    jetify=1
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    extra="$extra:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)"
  fi
done

# Libraries still compiled against the support library get their references renamed to androidx.
[ -n "${jetify:-}" ] && grep -rl --include='*.class' 'android/support/' "$classes/com/scwang" | xargs -r python3 build/jetify.py

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I "$FRAMEWORK_RES" -J "$GEN" --extra-packages "$extra" \
  -F "$TARGET/resources.ap_"

cat > "$GEN/com/example/imxchm/BuildConfig.java" <<JAVA
package com.example.imxchm;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.example.imxchm";
  public static final String BASE_URL = "$BACKEND_URL";
  public static final String H5_URL = "$H5_URL";
  public static final String OSS_ENDPOINT = "$OSS_ENDPOINT";
  public static final String PING_HOST = "$PING_HOST";
}
JAVA

cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=com.example.imxchm
PROPS

#!/bin/bash
# Android resources without the Android SDK: unzips the AARs that Maven copied to target/aar-files,
# patches their res/ for aapt v1, puts their classes in target/classes, then runs Debian's aapt over the
# app's and the libraries' res/ (R classes with final ids + the resource APK) and writes Robolectric's
# test_config.properties.
set -euo pipefail
T=$1; PKG=$2; ROOT=$(pwd)
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
# drop AARs that are no longer dependencies
for d in "$T"/aar/*/; do [ -d "$d" ] || continue; n=$(basename "$d"); [ -f "$T/aar-files/$n.aar" ] || rm -rf "$d"; done
RES_ARGS=(); EXTRA=""
for a in "$T"/aar-files/*.aar; do
  n=$(basename "$a" .aar); d="$T/aar/$n"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
        's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr[^>]*name="android:[^"]*")\s+format="[^"]*"/$1/g; s/(<attr[^>]*)format="[^"]*"(\s+name="android:[^"]*")/$1$2/g' {} +
      find "$d/res" \( -path '*/layout*' -o -path '*/menu*' -o -path '*/xml*' \) -name '*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    fi
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    p=$(perl -ne 'print $1 if /package="([^"]+)"/' "$d/AndroidManifest.xml")
    [ -n "$p" ] && EXTRA="$EXTRA:$p"
  fi
done
EXTRA="com.yida.waimaistaff:com.dorronor.gaode_map:com.dorronor.tencent_map$EXTRA"
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 --target-sdk-version 29 -M src/main/AndroidManifest.xml -I "$FW" \
  -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cp src/main/AndroidManifest.xml "$T/AndroidManifest.xml"
mkdir -p "$T/assets"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$T/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
P

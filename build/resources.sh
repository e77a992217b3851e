#!/usr/bin/env bash
# Resource step of the build: puts each AAR's classes on the class path and links the app's
# res/ and manifest with the AARs' res/ by Debian's aapt, writing R.java for the app, for the
# app's other packages that import an R, and for each AAR; Robolectric loads the linked APK
# through com/android/tools/test_config.properties.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_EXTRA=dalsanex.ixrovik.social:dalsanex.plugs.push:dalsanex.ixrovik.mediaplayer:ixrovik.dalsanex.mediasupport:dalsanex.ixrovik.lib.picverifycode

mkdir -p "$T/classes" "$T/aar-classes" "$T/generated-sources/r"
for a in "$T"/aar/*.aar "$T"/test-aar/*.aar; do
  [ -f "$a" ] || continue
  d="${a%.aar}"
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"; fi
done
res_args=()
extra="$APP_EXTRA"
for dir in "$T"/aar/*/; do
  dir="${dir%/}"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/aar-classes" -x 'META-INF/*' 2>/dev/null || true
  for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -d "$T/aar-classes" -x 'META-INF/*' 2>/dev/null || true; done
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && extra="$extra:$pkg"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
done

cp -r "$T/aar-classes/." "$T/classes/"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/app.ap_" --extra-packages "$extra"

mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/app.ap_
android_merged_manifest=src/main/AndroidManifest.xml
android_custom_package=com.evronia.yayagushi
PROPS

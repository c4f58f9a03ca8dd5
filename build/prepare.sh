#!/usr/bin/env bash
# Unpacks the AAR libraries that copy-dependencies left in target/aars (their classes into target/classes),
# runs aapt over our res and each AAR's res (R classes into target/generated-sources/r, resources into
# target/resources.ap_), and writes the file Robolectric reads to find them.
set -euo pipefail
cd "$(dirname "$0")/.."
T="$PWD/target"
mkdir -p src/main/assets "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
if [ "$(ls "$T/aars")" != "$(cat "$T/aar-unpacked/.done" 2>/dev/null)" ]; then
  rm -rf "$T/aar-unpacked"; mkdir -p "$T/aar-unpacked"
  for aar in "$T"/aars/*.aar; do
    d="$T/aar-unpacked/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF'
    done
  done
  ls "$T/aars" > "$T/aar-unpacked/.done"
fi
res=(); pkgs="com.selsavan.eislib:com.selsavan.openlms"
for d in "$T"/aar-unpacked/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$pkgs"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=net.selsavan.eisdigital
PROPS

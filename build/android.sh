#!/bin/bash
# Build step (called by pom.xml): unpacks the AARs Maven copied to target/aar-files, puts their classes on the
# class path (target/classes), makes R for the app and for every AAR that has resources,
# and the resource apk, with Debian's aapt; then tells Robolectric where the apk, manifest and assets are.
set -e
base=$1; target=$2; framework=$3
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes/com/android/tools"
for file in "$target"/aar-files/*.aar; do
  aar=$target/aars/$(basename "$file" .aar)
  if [ ! -d "$aar" ]; then
    mkdir -p "$aar" && unzip -q -o "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && { unzip -q -o "$aar/classes.jar" -x 'META-INF/*' -d "$target/classes" || [ $? -eq 11 ]; }
  fi
done
res=(); packages=()
for aar in "$target"/aars/*/; do
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" ${extra:+--extra-packages "$extra"} \
  -A "$base/src/main/assets" -I "$framework" -F "$target/resources.ap_"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.fenrilor.glitch
PROPS

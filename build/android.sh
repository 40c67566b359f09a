#!/usr/bin/env bash
# Unpacks the AAR dependencies (Maven puts none on a class path) and runs aapt:
# R classes for the app and its libraries, and the resources apk that Robolectric reads.
set -euo pipefail
target=$1
here=$(cd "$(dirname "$0")/.." && pwd)
aar_dir=$target/aar
gen=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$gen"

res_args=(-S "$here/src/main/res")
# The app's assets, then each AAR's (robototextview ships its fonts there), merged as an APK build does.
merged=$target/merged-assets
rm -rf "$merged" && mkdir -p "$merged"
[ -d "$here/src/main/assets" ] && cp -r "$here/src/main/assets/." "$merged/"
packages=(me.henrytao.smoothappbarlayout)
test_only="monitor espresso-idling-resource"
for aar in "$aar_dir"/*.aar; do
  name=$(basename "$aar" .aar)
  out=$aar_dir/$name
  if [ ! -d "$out" ]; then
    mkdir -p "$out"
    unzip -q -o "$aar" -d "$out"
  fi
  dest=$target/classes
  for t in $test_only; do
    case $name in *$t-*) dest=$target/test-classes ;; esac
  done
  for jar in "$out"/classes.jar "$out"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  [ -d "$out/assets" ] && cp -rn "$out/assets/." "$merged/"
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    res_args+=(-S "$out/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

assets=(-A "$merged")
aapt package -f -m --auto-add-overlay \
  -M "$here/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${assets[@]}" \
  -I "$framework" \
  -J "$gen" \
  -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$merged
android_custom_package=co.melsato.skincare
PROPS

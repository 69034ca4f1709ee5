#!/bin/bash
# Unpacks the AAR libraries onto the class paths, makes R with Debian's aapt and
# writes the config that Robolectric reads. Run by Maven in generate-sources.
set -e
T=${1:-target}
PKG=dorlelor.app.com.yesmadamservices
mkdir -p $T/aars $T/classes $T/test-classes $T/generated-sources/r $T/robolectric-config/com/android/tools
runtime=$(tr ':' '\n' < $T/aar-runtime.txt)
res_dirs=()
packages=()
unpack() { # aar, class folder
  local dir=$T/aars/$(basename "$1" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2" -x 'META-INF/*' > /dev/null 2>&1 || true; fi
    done
  fi
}
for aar in $runtime; do
  unpack "$aar" $T/classes
  dir=$T/aars/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_dirs+=(-S "$dir/res"); fi
  p=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "$p" ]; then packages+=("$p"); fi
done
for aar in $(tr ':' '\n' < $T/aar-test.txt); do
  if ! grep -qxF "$aar" <<< "$runtime"; then unpack "$aar" $T/test-classes; fi
done
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_dirs[@]}" "${assets[@]}" \
  --custom-package $PKG --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/robolectric-config/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(realpath $T)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$PKG
PROPS

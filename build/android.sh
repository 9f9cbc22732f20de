#!/bin/bash
# Android build steps that Maven has no plug-in for: unpacks each AAR (target/aar), puts its
# classes on the class path, links the app's and the libraries' resources with Debian's
# aapt (R classes and the resource package) and tells Robolectric where they are.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes/com/android/tools $T/generated-sources/r $T/assets/fonts
res=()
pkgs=()
for a in $T/aar/*.aar; do
  d=${a%.aar}
  if [ ! -d $d ]; then unzip -qo $a -d $d; fi
  for j in $d/classes.jar $d/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
  if [ -s $d/R.txt ]; then
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  fi
  if [ -d $d/res ]; then res+=(-S $d/res); fi
done
cp -r src/main/assets/. $T/assets/
# The fonts that the code names are copies of DejaVu fonts (fonts-dejavu-core).
cp /usr/share/fonts/truetype/dejavu/DejaVuSerif.ttf $T/assets/fonts/HARNGTON.TTF
cp /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf $T/assets/fonts/Calibri.ttf
cp /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf $T/assets/fonts/OpenSans-Regular.ttf
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A $T/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/r -F $T/app.ap_
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_custom_package=com.cynolin
PROPS

#!/bin/sh
# Run by Maven in generate-sources: unpacks the support library's AARs, puts their classes where
# javac and the tests see them, and makes R from src/main/res and the libraries' resources.
set -e
cd target
mkdir -p classes aar/test-classes/com/android/tools generated-sources/r
S= P=
for a in aar/*/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && unzip -q "$a" -d "$d"
  case $a in aar/test/*) o=aar/test-classes ;; *) o=classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$o"
  [ -d "$d/res" ] && S="$S -S $d/res"
  [ -s "$d/R.txt" ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay --extra-packages "${P#:}" \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_
cat > aar/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$(cd .. && pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/resources.ap_
android_custom_package=com.wellalin.shaktibrowser
END

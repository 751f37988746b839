#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs copied to target/aar, puts their
# classes into target/classes, and has Debian's aapt (API 29 framework) build the resource table,
# the app's R and one R per library package, and the test_config.properties Robolectric reads.
set -euo pipefail
t=target
res=(-S src/main/res)
for f in $t/aar/*.aar; do
  d=${f%.aar}
  rm -rf "$d" && unzip -qo "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $t/classes; fi
  [ -d "$d/res" ] || continue
  # aapt1 can't read these: API 31 values (core-splashscreen), <id/>, a format on android: attrs,
  # and core's android:lStar (API 31), which becomes a local attr so ColorStateListItem_android_lStar stays.
  rm -rf "$d/res/values-v31"
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
    -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g' {} +
  res+=(-S "$d/res")
done
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ -J $t/generated-sources/r \
  --extra-packages androidx.activity:androidx.appcompat:androidx.appcompat.resources:androidx.constraintlayout.widget:androidx.core:androidx.core.splashscreen:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=net.welmemex.app
END

#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the androidx libraries in target/libs into target/classes,
# packages the app's and their resources with aapt, compiles the libraries' R classes (the app keeps
# its own R.java) and points Robolectric at the result.
set -euo pipefail
t=target
rm -rf $t/aar $t/r && mkdir -p $t/aar $t/r $t/classes $t/test-classes/com/android/tools
res=() pkgs=()
for lib in $t/libs/*; do
  name=$(basename "$lib")
  if [[ $lib == *.aar ]]; then
    unzip -q -o "$lib" classes.jar 'res/*' AndroidManifest.xml R.txt -d "$t/aar/$name" || true
    jar=$t/aar/$name/classes.jar
    if [[ -s $t/aar/$name/R.txt ]]; then
      mkdir -p "$t/aar/$name/res" && res+=(-S "$t/aar/$name/res")
      pkgs+=("$(grep -o 'package="[^"]*"' "$t/aar/$name/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
  else
    jar=$lib
  fi
  [[ -f $jar ]] && unzip -q -o "$jar" -x 'META-INF/*' -d $t/classes
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ -J $t/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm $t/r/com/brivotia/frameextractor/R.java
javac -nowarn -d $t/classes $(find $t/r -name R.java)
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.brivotia.frameextractor
EOF

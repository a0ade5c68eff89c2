#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the androidx libraries in target/libs into target/classes,
# packages the app's and their resources with aapt, compiles the libraries' R classes (the app keeps
# its own R.java) and points Robolectric at the result.
set -euo pipefail
t=target
rm -rf $t/aar $t/r && mkdir -p $t/aar $t/r $t/classes $t/test-classes/com/android/tools
res=() pkgs=()
# The -jvm jars go last: they hold the current classes that older -ktx jars also ship.
for lib in $(ls $t/libs/* | grep -v -- -jvm-) $t/libs/*-jvm-*; do
  name=$(basename "$lib")
  if [[ $lib == *.aar ]]; then
    unzip -q -o "$lib" classes.jar 'res/*' AndroidManifest.xml R.txt -d "$t/aar/$name" 2>/dev/null || true
    jar=$t/aar/$name/classes.jar
    if [[ -s $t/aar/$name/R.txt ]]; then
      mkdir -p "$t/aar/$name/res" && res+=(-S "$t/aar/$name/res")
      pkgs+=("$(grep -o 'package="[^"]*"' "$t/aar/$name/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
  else
    jar=$lib
  fi
  [[ -f $jar ]] && { unzip -q -o "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/versions/*' -d $t/classes 2>/dev/null || true; }
done
# Debian's aapt predates the <id> tag and android:lStar (API 31): write those ids as <item
# type="id"> and leave lStar out of the styleables.
find $t/aar -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
  -e '/<attr name="android:lStar"\/>/d' {} +
# Its framework (API 29) has no dataExtractionRules; Robolectric reads the real manifest.
grep -v dataExtractionRules src/main/AndroidManifest.xml > $t/AndroidManifest.xml
aapt package -f --auto-add-overlay -M $t/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ -J $t/r
# It writes one R.java; each library gets a copy in its own package.
for pkg in "${pkgs[@]}"; do
  mkdir -p $t/r/$pkg && sed "s/^package .*;/package $pkg;/" $t/r/R.java > $t/r/$pkg/R.java
done
javac -nowarn -d $t/classes $t/r/*/R.java
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.brivotia.frameextractor
EOF

#!/bin/sh
# Compiles the resources and assets of Capacitor and of the AARs that Maven copied with Debian's aapt
# into target/app.ap_ (Robolectric reads it) and their R classes into target/r; unpacks the AARs' classes.
set -e
cap=node_modules/@capacitor/android/capacitor/src/main
res="-S $cap/res"
pkgs=
rm -rf target/aar target/r
mkdir -p target/aar target/r target/classes
for a in target/dependency/*.aar; do
  d=target/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  unzip -qo "$d/classes.jar" -d target/classes
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"; fi
done
# aapt 1 knows neither the <id name=.../> shorthand nor android:lStar (API 31)
find target/aar -path '*/res/values*' -name '*.xml' | xargs sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d'
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk $res -A $cap/assets \
  -F target/app.ap_ -J target/r --custom-package com.getcapacitor.android --extra-packages "${pkgs#:}"
# androidx.core reads ColorStateListItem_android_lStar: it takes lStar's index
sed -i 's/\(.*\)ColorStateListItem_lStar\(=.*\)/&\n\1ColorStateListItem_android_lStar\2/' target/r/androidx/core/R.java

#!/bin/bash
# Unpacks the AARs given as arguments into target/aar, puts their classes into target/classes and
# makes R (target/r) and the resources package (target/res.apk) with Debian's aapt.
set -e
rm -rf target/aar target/r
mkdir -p target/aar target/r target/classes
for a in "$@"; do unzip -qo "$a" -d "target/aar/$(basename "$a" .aar)"; done
for j in target/aar/*/classes.jar; do unzip -qo "$j" -d target/classes; done
# What aapt 10 rejects in these AARs.
sed -i 's/<id name=/<item type="id" name=/' target/aar/*/res/values*/*.xml
sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g' target/aar/constraintlayout*/res/values/values.xml
sed -i 's|"@id/|"@+id/|g' target/aar/material*/res/layout*/*.xml
packages=$(for d in target/aar/*; do
    [ -d "$d/res/values" ] && sed -nE 's/.*package="([^"]*)".*/\1/p' "$d/AndroidManifest.xml"
done | paste -sd:)
aapt package -f -m --auto-add-overlay --extra-packages "$packages" -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -J target/r -F target/res.apk -S src/main/res \
    $(for r in target/aar/*/res; do echo "-S $r"; done)

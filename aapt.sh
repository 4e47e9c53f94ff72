#!/usr/bin/env bash
# Run by mvn: aapt 1 packs the app's and the AARs' resources into target/resources.ap_; the AARs'
# classes and R classes go to target/classes. The app's R is src/main/java/com/zenrino/app/R.java.
set -e
cd "$(dirname "$0")"
rm -rf target/aar-x target/r
mkdir -p target/classes target/r target/aar-x
for a in target/aar/*.aar; do
  d=target/aar-x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d target/classes
  [ -d "$d/res" ] || continue
  # aapt 1 links against API 29: no <id> tags, no API 31 attributes.
  rm -rf "$d/res/values-v31"
  find "$d/res" -path '*/values*.xml' -exec sed -i 's/<id name=/<item type="id" name=/
    s/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/' {} +
  res+=" -S $d/res"
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_ \
  -J target/r --extra-packages "${pkgs#:}" --custom-package androidx.appcompat
javac -nowarn -d target/classes $(find target/r -name R.java)

#!/bin/sh
# Prepares an Android library build for Maven (run by exec-maven-plugin in generate-sources).
#  1. unzips classes.jar (+ libs/*.jar) of every AAR copied to $TARGET/aar/main into $CLASSES
#     and of every AAR in $TARGET/aar/test into $TARGET/aar-test-classes;
#  2. extracts res/ + R.txt + package name of each main AAR, fixes aapt2-only syntax for aapt 1;
#  3. runs aapt: R.java for the project's packages and every AAR package, plus resources.ap_.
#     An AAR package whose R class the sources already hold (src/main/java/<pkg>/R.java) gets none.
# usage: android-prep.sh TARGET CLASSES BASEDIR FRAMEWORK_APK_OR_JAR [OWN_EXTRA_PACKAGES]
set -eu
TARGET=$1; CLASSES=$2; BASE=$3; FW=$4; OWN=${5:-}
GEN=$TARGET/generated-sources/aapt; LIB=$TARGET/aar/lib; TESTCLASSES=$TARGET/aar-test-classes
rm -rf "$GEN" "$LIB"; mkdir -p "$GEN" "$LIB" "$CLASSES" "$TESTCLASSES" "$TARGET/aar/main" "$TARGET/aar/test"
jars_into() { # $1 = aar, $2 = destination directory for class files
  tmp=$(mktemp -d)
  unzip -qo "$1" classes.jar 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for j in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d "$2"
  done
  rm -rf "$tmp"
}
for a in "$TARGET"/aar/test/*.aar; do [ -f "$a" ] && jars_into "$a" "$TESTCLASSES"; done
RES_ARGS=""; PKGS=${OWN:+:$OWN}
for a in "$TARGET"/aar/main/*.aar; do
  [ -f "$a" ] || continue
  jars_into "$a" "$CLASSES"
  d=$LIB/$(basename "$a" .aar); mkdir -p "$d"
  unzip -qo "$a" 'res/*' R.txt AndroidManifest.xml -d "$d" 2>/dev/null || true
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -s "$d/R.txt" ] && [ -n "$pkg" ] && [ ! -f "$BASE/src/main/java/$(echo "$pkg" | tr . /)/R.java" ] && PKGS="$PKGS:$pkg"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS="$RES_ARGS -S $d/res"; fi
done
if [ -n "$RES_ARGS" ]; then
  # aapt 1 knows neither <id name="x"/> nor forward @id/ references: declare every id of every R.txt
  grep -rl '<id name=' "$LIB"/*/res/values* 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g'
  # nor a format on an android: attribute that a styleable re-declares (constraintlayout)
  grep -rl 'name="android:' "$LIB"/*/res/values* 2>/dev/null | xargs -r sed -i -E 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g'
  mkdir -p "$LIB/_ids/values"
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    cat "$LIB"/*/R.txt | awk '$1=="int" && $2=="id" {print "  <item name=\"" $3 "\" type=\"id\"/>"}' | sort -u
    echo '</resources>'; } > "$LIB/_ids/values/ids.xml"
  RES_ARGS="$RES_ARGS -S $LIB/_ids"
fi
OWNRES=""; [ -d "$BASE/src/main/res" ] && OWNRES="-S $BASE/src/main/res"
ASSETS=""; [ -d "$BASE/src/main/assets" ] && ASSETS="-A $BASE/src/main/assets"
EXTRA=""; [ -n "$PKGS" ] && EXTRA="--extra-packages ${PKGS#:}"

aapt package -f -m --auto-add-overlay -J "$GEN" -M "$BASE/src/main/AndroidManifest.xml" \
  $OWNRES $RES_ARGS $ASSETS -I "$FW" $EXTRA -F "$TARGET/resources.ap_"

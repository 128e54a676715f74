#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project directory:
#   sh android-res.sh <JDK jar tool> <app package>
# 1. unpacks the AARs listed by maven-dependency-plugin in target/aars-{main,test}.txt and extracts
#    their classes.jar and libs/*.jar: main -> target/classes, test -> target/test-classes
# 2. links src/main/res with the main AARs' res/ using Debian's aapt against framework-res.apk (API 29):
#    target/resources.ap_, and R.java for the app and each library package (target/generated-sources/r)
# 3. writes Robolectric's com/android/tools/test_config.properties into target/test-classes
set -eu
JAR=$1
APP_PKG=$2
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
B=$(pwd)
T=$B/target
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-res.sh: needs Debian's aapt and android-framework-res: apt-get install aapt android-framework-res" >&2
  exit 1
fi
# unzip is faster (no JVM start per archive); the JDK's jar tool is the fallback
if command -v unzip >/dev/null; then x() { unzip -qo "$1" -d "$2"; }; else x() { (cd "$2" && "$JAR" xf "$1"); }; fi

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
set --        # will hold the aapt -S arguments of the libraries
PKGS=
for kind in main test; do
  out=$T/classes; [ "$kind" = test ] && out=$T/test-classes
  while IFS= read -r f; do
    [ -n "$f" ] || continue
    d=$T/aar/$(basename "$f" .aar)
    mkdir -p "$d"
    x "$f" "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -e "$j" ]; then x "$j" "$out"; fi
    done
    [ "$kind" = main ] || continue
    if [ -d "$d/res" ]; then
      # aapt (v1) does not know aapt2's <id name="x"/> (lifecycle >= 2.3, savedstate >= 1.1, activity >= 1.2)
      sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$d"/res/values*/*.xml 2>/dev/null || true
      set -- "$@" -S "$d/res"
    fi
    # a library with a non-empty R.txt may read its own R class (not shipped in classes.jar): generate it
    if [ -s "$d/R.txt" ]; then
      PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
  done <<LIST
$(tr ':' '\n' < "$T/aars-$kind.txt")
LIST
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"
# Robolectric 4.18 reads assets only from the resource apk (it has no android_merged_assets key any more)
if [ -d "$B/src/main/assets" ]; then set -- "$@" -A "$B/src/main/assets"; fi

# the app's second R package; androidx.cardview and com.hw.videoprocessor keep the R files given in src/main/java
PKGS=$(printf '%s' "$PKGS:com.app.common_mg" | tr ':' '\n' | grep -vxE 'androidx\.cardview|com\.hw\.videoprocessor|' | tr '\n' ':')
PKGS=${PKGS%:}

aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "$@" \
  -I "$FRAMEWORK_RES" \
  -J "$T/generated-sources/r" --extra-packages "$PKGS" \
  -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS

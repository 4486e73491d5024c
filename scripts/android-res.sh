#!/bin/bash
# Unpacks the AARs that Maven copied into $1/aar, puts their classes on the class paths, and has
# Debian's aapt merge the app's resources with theirs into R classes and the resource apk that
# Robolectric reads (named in test_config.properties).
set -e
B=$1
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AARS=$B/aars

if [ ! -f "$AARS/.done" ] || [ -n "$(find "$B/aar" -name '*.aar' -newer "$AARS/.done")" ]; then
    rm -rf "$AARS"
    mkdir -p "$AARS" "$B/classes" "$B/test-classes"
    for aar in "$B"/aar/test/*.aar; do
        name=$(basename "$aar" .aar)
        out=$B/classes
        [ -f "$B/aar/main/$name.aar" ] || out=$B/test-classes
        unzip -q -o "$aar" -d "$AARS/$name"
        for jar in "$AARS/$name"/classes.jar "$AARS/$name"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
        done
        [ -f "$B/aar/main/$name.aar" ] || rm -rf "$AARS/$name"
    done
    # aapt1 can't read a few forms that newer AARs write.
    find "$AARS" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g'
    find "$AARS" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's|<attr format="[^"]*" name="(android:[^"]*)"|<attr name="\1"|g' \
        -e 's|<attr name="(android:[^"]*)" format="[^"]*"|<attr name="\1"|g'
    touch "$AARS/.done"
fi

# Resource folders: the app first, then material and ccp, the other libraries, appcompat last.
RES=(src/main/res)
for first in material ccp; do
    for d in "$AARS"/$first-*/res; do [ -d "$d" ] && RES+=("$d"); done
done
for d in "$AARS"/*/res; do
    case "$d" in */material-*|*/ccp-*|*/appcompat-*) continue;; esac
    RES+=("$d")
done
for d in "$AARS"/appcompat-*/res; do RES+=("$d"); done

# Every @id/ used anywhere, declared once, since libraries use some before they define them.
IDS=$B/res-ids/values
mkdir -p "$IDS"
{
    echo '<?xml version="1.0" encoding="utf-8"?><resources>'
    grep -rhoE '@\+?id/[A-Za-z0-9_]+' "${RES[@]}" | sed -E 's|@\+?id/||' | sort -u | sed 's|.*|<item type="id" name="&"/>|'
    echo '</resources>'
} > "$IDS/ids.xml"

PACKAGES=com.welsatix.auth
for m in "$AARS"/*/AndroidManifest.xml; do
    p=$(grep -oE 'package="[^"]+"' "$m" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && PACKAGES="$PACKAGES:$p"
done

ASSETS=$B/assets
mkdir -p "$ASSETS"
for d in "$AARS"/*/assets; do [ -d "$d" ] && cp -r "$d"/. "$ASSETS"/; done

S_ARGS=()
for d in "${RES[@]}"; do S_ARGS+=(-S "$d"); done
S_ARGS+=(-S "$B/res-ids")

rm -rf "$B/generated-sources/r"
mkdir -p "$B/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S_ARGS[@]}" -A "$ASSETS" \
    -I "$FRAMEWORK" -J "$B/generated-sources/r" --extra-packages "$PACKAGES" -F "$B/app.ap_"
# The app writes its own Manifest class (com.welsatix.broadcaster.Manifest).
find "$B/generated-sources/r" -name Manifest.java -delete

mkdir -p "$B/test-classes/com/android/tools"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=src/main/AndroidManifest.xml
android_resource_apk=$B/app.ap_
android_custom_package=com.welsatix.broadcaster
EOF

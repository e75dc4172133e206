#!/bin/sh
# Unpacks the AAR dependencies (classes into target/classes) and generates R
# for the app and every library with Debian's aapt (see README).
set -e
T=target
rm -rf $T/aar
mkdir -p $T/aar $T/classes $T/generated-sources/r src/main/assets
RES=""
PKGS=""
for a in $T/aar-deps/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    mkdir -p "$d"
    unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
    done
    if [ -d "$d/res" ]; then
        # androidx copies of the support library's resources clash with it: their R comes from the support ones
        case "$a" in *androidx.*) ;; *) RES="$RES -S $d/res" ;; esac
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
done
# stubs/res-particle: layouts of the Particle device-setup stand-ins (their R is io.particle.android.sdk.devicesetup.R)
PKGS="$PKGS:io.particle.android.sdk.devicesetup"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res-particle $RES \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "${PKGS#:}"

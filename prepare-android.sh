#!/usr/bin/env bash
# Called by Maven in generate-sources with the build folder. Maven puts no AAR on a class path, so
# this unpacks the AARs that dependency:copy-dependencies left in <target>/aar/<scope>, puts their
# classes into target/classes (compile) or target/test-classes (test), and runs Debian's aapt over
# the app's res and every compile AAR's res: R.java for the app and each AAR package, and the
# resource apk that Robolectric loads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")" && pwd)
res=()
pkgs=()
for scope in compile test; do
    dest=$target/classes
    if [ "$scope" = test ]; then dest=$target/test-classes; fi
    mkdir -p "$dest"
    for aar in "$target/aar/$scope"/*.aar; do
        if [ ! -f "$aar" ]; then continue; fi
        dir=$target/aar-unpacked/$(basename "$aar" .aar)
        if [ ! -d "$dir" ]; then mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; fi
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
        done
        if [ "$scope" = compile ]; then
            if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

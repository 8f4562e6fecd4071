#!/usr/bin/env bash
# Run by Maven in generate-sources, from the project's root, with the framework-res.apk to link
# against. Unpacks the AARs that Maven copied to target/aar: the app's own go into target/classes
# and join aapt's resources, the test-only ones go into target/aar/test-classes. Then aapt makes
# the R classes in target/generated-sources/r and the resource package target/dholak.ap_ that
# Robolectric loads.
set -euo pipefail
target=$PWD/target
mkdir -p "$target/classes" "$target/aar/test-classes" "$target/generated-sources/r"

unpack() { # unpack AAR CLASSES_DIR: unzips the AAR beside it and its jars into CLASSES_DIR
    local dir=${1%.aar}
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$1")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$2" && jar xf "$jar" && rm -rf META-INF)
    done
    return 0
}

resources=() packages=()
for aar in "$target"/aar/main/*.aar; do
    unpack "$aar" "$target/classes"
    dir=${aar%.aar}
    [ -d "$dir/res" ] && resources+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
for aar in "$target"/aar/test/*.aar; do
    [ -f "$target/aar/main/${aar##*/}" ] || unpack "$aar" "$target/aar/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" \
    -I "$1" -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/dholak.ap_"

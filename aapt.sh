#!/bin/bash
# Unpacks the support library AARs into the class path and has Debian's aapt make R and
# target/resources.ap_ from src/main/res and the AARs' resources.
set -e
cd "$(dirname "$0")"
t=target
res=() packages=()
for aar in $t/aar/*.aar $t/test-aar/*.aar; do
    [ -f "$aar" ] || continue
    dir=$t/aar-unpacked/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    fi
    case "$aar" in
        $t/test-aar/*) classes=$t/test-classes ;;
        *) classes=$t/classes
           [ -d "$dir/res" ] && res+=(-S "$dir/res")
           packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)") ;;
    esac
    mkdir -p "$classes"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
done
mkdir -p $t/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
    ${extra:+--extra-packages "$extra"}
# The app writes its own com.lanroria.Manifest.
rm -f $t/generated-sources/r/com/lanroria/Manifest.java

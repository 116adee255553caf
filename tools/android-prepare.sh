#!/bin/bash
# Unpacks the AAR dependencies (classes onto the class path, res/ for aapt) and runs Debian's aapt,
# which makes R for the app and for the libraries, and the resource package Robolectric reads.
# Run by Maven in generate-sources from the project's root: $1 = local Maven repository, $2 = framework-res.apk,
# $3 = the build folder.
set -e
repo=$1 framework=$2 target=$3
mkdir -p $target/classes $target/test-classes $target/aars $target/generated-sources/r
res_args=() packages=()
unpack() { # $1 list file, $2 class output folder
  { tr ":" "\n" < "$1"; echo; } | while read -r aar; do
    [ -n "$aar" ] || continue
    rel=${aar#$repo/}; v=$(dirname "$rel"); a=$(dirname "$v"); g=$(dirname "$a")
    dir=$target/aars/$(echo "$g" | tr / .).$(basename "$a").$(basename "$v")
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
      [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
      for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null; done
    fi
    echo "$dir"
  done
}
main_dirs=$(unpack $target/aars-main.txt $target/classes)
unpack $target/aars-test.txt $target/test-classes > /dev/null
for dir in $main_dirs; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ -d "$dir/res" ] && packages+=("$pkg")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" "${assets[@]}" ${extra:+--extra-packages $extra} \
  -J $target/generated-sources/r -F $target/resources.ap_

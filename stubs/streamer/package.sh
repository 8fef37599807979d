#!/bin/sh
# Packages the stand-in for the absent native streaming client StreamerClient as the app's
# AssetInstaller expects it:
#   ASSETS_DIR/prirono/<ABI>/octofiles-android_<arch>_<VERSION>_part0..N  (1 MiB pieces of one zip)
# for every ABI AssetInstaller knows (armeabi-v7a/armv7a, armeabi/armv6, x86/x86; Robolectric
# reports armeabi-v7a). The zip holds, directories before their files:
#   StreamerClient (the launcher script), StreamerClient.jar (stubs.streamer.*),
#   lang/, lang/androidproblem-0000001-dynfiles.zip (languages.xml, language_en.xml).
# Usage: package.sh CLASSES_DIR ASSETS_DIR [VERSION]
#   CLASSES_DIR holds stubs/streamer/*.class; when they are missing or older than their sources
#   (stubs/java/stubs/streamer), they are compiled into it first (JDK only, no other classes).
set -eu
[ $# -ge 2 ] || { echo "usage: $0 CLASSES_DIR ASSETS_DIR [VERSION]" >&2; exit 2; }
here=$(cd "$(dirname "$0")" && pwd)
src=$here/../java/stubs/streamer
mkdir -p "$1" "$2"
classes=$(cd "$1" && pwd)
assets=$(cd "$2" && pwd)
version=${3:-1.0}
bin=${JAVA_HOME:+$JAVA_HOME/bin/}

if [ ! -f "$classes/stubs/streamer/StreamerClient.class" ] \
   || [ -n "$(find "$src" -name '*.java' -newer "$classes/stubs/streamer/StreamerClient.class")" ]; then
  "${bin}javac" -nowarn --release 17 -encoding UTF-8 -d "$classes" "$src"/*.java
fi

work=$(mktemp -d)
trap 'rm -rf "$work"' EXIT
mkdir -p "$work/zip/lang"
cp "$here/StreamerClient" "$work/zip/StreamerClient"
(cd "$classes" && "${bin}jar" --create --file "$work/zip/StreamerClient.jar" stubs/streamer/*.class)
(cd "$here/lang" && "${bin}jar" --create --no-manifest --file "$work/zip/lang/androidproblem-0000001-dynfiles.zip" languages.xml language_en.xml)
# jar writes a directory's entry (stored, size 0) before the entries inside it.
(cd "$work/zip" && "${bin}jar" --create --no-manifest --file "$work/octofiles.zip" StreamerClient StreamerClient.jar lang)

size=$(wc -c < "$work/octofiles.zip")
for pair in armeabi-v7a:armv7a armeabi:armv6 x86:x86; do
  abi=${pair%%:*}
  arch=${pair#*:}
  mkdir -p "$assets/prirono/$abi"
  rm -f "$assets/prirono/$abi"/octofiles-android_*
  n=0
  while [ $((n * 1048576)) -lt "$size" ]; do
    dd if="$work/octofiles.zip" of="$assets/prirono/$abi/octofiles-android_${arch}_${version}_part$n" \
       bs=1048576 skip=$n count=1 2>/dev/null
    n=$((n + 1))
  done
done
echo "StreamerClient stand-in: $size bytes in $n part(s) per ABI under $assets/prirono"

#!/usr/bin/env bash
# React Native's Android library is not on Maven Central: the react-native npm package carries it
# as a Maven repository (android/com/facebook/react/react-native/<version>/*.aar + .pom), as React
# Native apps use it. This unpacks that folder into target/react-native/android, which pom.xml
# names as a file repository. Run it before Maven (.ci/run does); Maven resolves its dependencies
# before any plugin runs, so the build itself can't do it. Nothing of it is committed.
set -euo pipefail
cd "$(dirname "$0")/.."

version=0.63.4
dest=target/react-native

if [ -f "$dest/android/com/facebook/react/react-native/$version/react-native-$version.pom" ]; then
  exit 0
fi

mkdir -p "$dest"
tarball=$(cd "$dest" && npm pack --silent "react-native@$version")
tar -xzf "$dest/$tarball" -C "$dest" --strip-components=1 package/android
rm -f "$dest/$tarball"

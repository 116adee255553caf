#!/bin/bash
# Installs the Debian packages the build needs when missing, then builds and runs the tests.
# Extra arguments go to Maven (tools/start.sh uses this to run the app).
set -e
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update && apt-get install -y aapt android-framework-res unzip
fi
mvn -B test "$@"

#!/usr/bin/env bash
# Starts the app in Robolectric against the stand-in station server: launches the main screen as
# Android would, waits for the station lists, prints the texts on screen and writes
# target/pantalla.png.
set -euo pipefail
cd "$(dirname "$0")"
rm -f target/pantalla.png
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false > target/start.log 2>&1 || { cat target/start.log; exit 1; }
grep '^PANTALLA:' target/start.log

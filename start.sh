#!/bin/bash
# Starts the app in its host (Robolectric): bash start.sh [ACTIVITY] [STEPS]
# ACTIVITY: a class name, or .Name in the app's package (default: the manifest's launcher).
# STEPS: ';' separated user steps, e.g. "click:loginButton;wait:1000;shot:after" (see src/test/java/host/Start.java).
# Prints what the screen shows and writes target/screens/*.png.
set -e
cd "$(dirname "$0")"
exec mvn -q test -Dtest=host.Start -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false \
  -Dactivity="${1:-}" -Dsteps="${2:-}"

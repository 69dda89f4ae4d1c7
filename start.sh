#!/bin/bash
# Starts the app in its host (Robolectric): bash start.sh [ACTIVITY] [STEPS] [EXTRAS] [-Dsetting=value ...]
# ACTIVITY: a class name, or .Name in the app's package (default: the manifest's launcher).
# STEPS: ';' separated user steps, e.g. "click:loginButton;wait:1000;shot:after" (see src/test/java/host/Start.java).
# EXTRAS: the activity's intent extras, e.g. "S.url=http://localhost/help;i.extra_panel_dev_type=6".
# -D settings of the stand-ins follow, e.g. -Dmonitor.bound=true (see README).
# Prints what the screen shows and writes target/screens/*.png.
set -e
cd "$(dirname "$0")"
exec mvn -q test -Dtest=host.Start -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false \
  -Dactivity="${1:-}" -Dsteps="${2:-}" -Dextras="${3:-}" "${@:4}"

#!/bin/bash
# Starts the app: WelcomeActivity under Robolectric with the replacement server (see README.md).
# Optional: START_PHONE=13800000000 starts it with that account stored (created on the server);
# START_SCREEN=<activity class> opens that screen in place of WelcomeActivity.
cd "$(dirname "$0")/.."
exec bash tools/test.sh -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false -Dstart.phone="${START_PHONE:-}" -Dstart.screen="${START_SCREEN:-}"

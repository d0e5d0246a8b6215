#!/bin/bash
# The start: builds, starts the gateway stand-in, launches ActivityFirst under Robolectric, prints
# what ActivityMain shows and writes target/start-screen.png.
set -e
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
cat target/start-screen.txt

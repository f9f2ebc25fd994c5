#!/usr/bin/env bash
# Start command: runs the stand-in server as its own process, then launches the app under
# Robolectric from the manifest's launcher against it (AppLauncher), printing the screens it
# reaches and writing their screenshots to target/screens/.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${1:-8080}
mvn -B -q compile
mvn -B -q exec:java -Dexec.mainClass=stubserver.StubServer -Dexec.args="$port" &
server=$!
trap 'kill $server 2>/dev/null' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null; do sleep 1; done
mvn -B test -Dtest=AppLauncher -DextraArgLine="-Dzhixun.baseUrl=http://127.0.0.1:$port/" \
  | grep -E "Reached|Dialog over|Screenshot|Tests run|ERROR"

#!/usr/bin/env bash
# Starts one of the server's programs from this folder (reports, logs and the database live beside it):
#   bin/run.sh                       the daemon (lanvomex.daemon.DaemonController)
#   bin/run.sh <main class> [args]   a tool, e.g. lanvomex.daemon.TestAuditReader -j <jobid> out
cd "$(dirname "$0")"
main=${1:-lanvomex.daemon.DaemonController}
shift
mkdir -p ../data ../reports ../logs
exec java --add-opens java.base/java.lang=ALL-UNNAMED -cp "../config:../target/classes:../target/lib/*" "$main" "$@"

#!/bin/bash
# Starts the local Prosody (127.0.0.1:5222) and registers users: start.sh [NAME PASS]...
# With no arguments it registers the test users player1/pass1 and player2/pass2.
cfg="$(cd "$(dirname "$0")" && pwd)/prosody.cfg.lua"
mkdir -p /tmp/boombit-prosody/data
[ $# -eq 0 ] && set -- player1 pass1 player2 pass2
while [ $# -ge 2 ]; do prosodyctl --config "$cfg" register "$1" localhost "$2"; shift 2; done
prosodyctl --config "$cfg" status >/dev/null 2>&1 || prosodyctl --config "$cfg" start
for i in $(seq 50); do (echo > /dev/tcp/127.0.0.1/5222) 2>/dev/null && exit 0; sleep 0.2; done
echo "prosody did not start" >&2; exit 1

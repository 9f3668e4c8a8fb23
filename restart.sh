#!/bin/sh
# Run by the upgrade program when it ends: starts the monitor console again from the install folder.
cd "$(dirname "$0")" || exit 1
nohup java -cp "target/classes:target/lib/*" cn.com.selberel.console.linux.LinuxMonitorConsole >/dev/null 2>&1 &

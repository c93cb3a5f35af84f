#!/bin/bash
# Starts NortaNia from the install layout: <root>/bin/nortania.sh, the program's jar and its
# libraries in <root>/lib/, default settings in <root>/default/.
#   nortania.sh [-Dname=value]... [OPTION]... [--] [left [right [merged]]]
# Leading -D arguments go to the Java VM; the rest go to the program. Java is taken from
# JAVA_HOME when it is set, else from the PATH.
bin_dir=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$bin_dir")
java=java
if [ -n "$JAVA_HOME" ]; then
	java="$JAVA_HOME/bin/java"
fi
vm_args=()
while [ $# -gt 0 ] && [[ "$1" == -D* ]]; do
	vm_args+=("$1")
	shift
done
exec "$java" "${vm_args[@]}" -cp "$root/lib/*" nortania.NortaNiaMain "$@"

#!/usr/bin/env bash
# The start example: the stand-in game with one loader's classes, the mod, and the host's part (Example.java).
# Usage, after `mvn -B verify`: example/run.sh fabric|fabric-no-api|forge|neoforge [client], or example/run.sh forge-boot
set -euo pipefail
cd "$(dirname "$0")/.."
case "${1:-}" in
	fabric) skip='stubs/forge/|stubs/neoforge/|neoforged/bus/';;
	fabric-no-api) skip='stubs/fabric-api/|stubs/forge/|stubs/neoforge/|neoforged/bus/';;
	forge | forge-boot) skip='stubs/fabric|stubs/neoforge/|neoforged/bus/';;
	neoforge) skip='stubs/fabric|stubs/forge/';;
	*) echo "usage: example/run.sh fabric|fabric-no-api|forge|neoforge [client] | forge-boot" >&2; exit 2;;
esac
mvn -q -DskipTests package dependency:build-classpath -pl 001_busybees -am -Dmdep.includeScope=test -Dmdep.outputFile=target/example.cp >/dev/null
cp=$(tr ':' '\n' < 001_busybees/target/example.cp | grep -vE "$skip" | paste -sd:)
mod=001_busybees/target/classes
[ "$1" = forge-boot ] && mod=002_boot/target/boot-1.0.0.jar
exec java -javaagent:stubs/minecraft/target/minecraft.jar${2:+=$2} -cp "001_busybees/target/test-classes:$mod:$cp" com.ixsavex.busybees.Example "$@"

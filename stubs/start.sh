#!/usr/bin/env bash
# Starts the stand-ins of stubs/ on this machine, anew each time: MariaDB (installed if missing) with schema.sql and
# seed.sql, the portal (Portal.java, :8089) and the SMS gateway (SmsGateway.java, :8090). Data and logs: /tmp/icligm-stubs.
set -euo pipefail
cd "$(dirname "$0")"
dir=/tmp/icligm-stubs
if ! command -v mariadbd >/dev/null; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
for pidfile in "$dir"/*.pid; do
    pid=$(cat "$pidfile" 2>/dev/null) && kill "$pid" 2>/dev/null && while kill -0 "$pid" 2>/dev/null; do sleep 1; done
done
rm -rf "$dir" && mkdir -p "$dir"
mariadb-install-db --user=root --datadir="$dir/db" --lower-case-table-names=1 >"$dir/install.log" 2>&1
mariadbd --user=root --datadir="$dir/db" --socket="$dir/mariadb.sock" --port=3306 --bind-address=127.0.0.1 --skip-name-resolve \
    --lower-case-table-names=1 --pid-file="$dir/mariadb.pid" >"$dir/mariadb.log" 2>&1 &
until mariadb-admin --socket="$dir/mariadb.sock" ping >/dev/null 2>&1; do sleep 1; done
mariadb --socket="$dir/mariadb.sock" <schema.sql
mariadb --socket="$dir/mariadb.sock" <seed.sql
mvn -q -B dependency:copy -Dartifact=org.mariadb.jdbc:mariadb-java-client:3.5.7 -DoutputDirectory="$dir"
javac -d "$dir/classes" Portal.java SmsGateway.java
cp="$dir/classes:$dir/mariadb-java-client-3.5.7.jar"
java -cp "$cp" Portal >"$dir/portal.log" 2>&1 & echo $! >"$dir/portal.pid"
java -cp "$cp" SmsGateway >"$dir/sms.log" 2>&1 & echo $! >"$dir/sms.pid"
for port in 8089 8090; do
    until (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; do sleep 1; done
done
echo "stand-ins up: portal http://127.0.0.1:8089/ServCon, SMS gateway http://127.0.0.1:8090/api"

#!/usr/bin/env bash
# Starts the local stand-ins for PaM's remote services; run from the repo root, safe to run again.
#  - MariaDB on 127.0.0.1:3306 stands in for the app's MySQL host maps.geoportal.example
#    (schema and default rows: src/main/sql/pam.sql; database pam, user pam, password pampass).
#  - stubs/server/StubServer.java on 127.0.0.1:443 stands in for every HTTPS host in stubs/hosts
#    (Google Maps web services, openrouteservice, Nominatim, OpenWeatherMap, SoilGrids,
#    plus.codes, the app's pam_server and S3 eu-west-2).
# The JVMs that run the app take:
#   -Djdk.net.hosts.file=stubs/hosts
#   -Djavax.net.ssl.trustStore=target/stubs/keystore.jks -Djavax.net.ssl.trustStorePassword=pamstubs
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$(pwd)
OUT=target/stubs
KEYSTORE=$OUT/keystore.jks
STOREPASS=pamstubs
CLASSES=target/stubs-server
M2=${M2_REPO:-$HOME/.m2/repository}
OLC_JAR=$M2/com/google/openlocationcode/openlocationcode/1.0.4/openlocationcode-1.0.4.jar
JDBC_JAR=$M2/mysql/mysql-connector-java/5.1.49/mysql-connector-java-5.1.49.jar
SUDO=""; [ "$(id -u)" -eq 0 ] || SUDO=sudo
mkdir -p "$OUT" target/s3

say() { echo "[start-services] $*" >&2; }

# ---- MariaDB
if ! command -v mysqld >/dev/null 2>&1 && ! command -v mariadbd >/dev/null 2>&1; then
  say "installing mariadb-server"
  export DEBIAN_FRONTEND=noninteractive
  $SUDO apt-get install -y mariadb-server mariadb-client >/dev/null 2>&1 \
    || { $SUDO apt-get update >/dev/null && $SUDO apt-get install -y mariadb-server mariadb-client >/dev/null; }
fi
if ! $SUDO mysqladmin ping --silent >/dev/null 2>&1; then
  say "starting MariaDB"
  if ! $SUDO service mariadb start >/dev/null 2>&1; then
    $SUDO mkdir -p /run/mysqld && $SUDO chown mysql:mysql /run/mysqld 2>/dev/null || true
    (nohup $SUDO mysqld_safe --bind-address=127.0.0.1 --port=3306 >"$OUT/mysqld_safe.log" 2>&1 &)
  fi
  for _ in $(seq 1 60); do $SUDO mysqladmin ping --silent >/dev/null 2>&1 && break; sleep 1; done
fi
$SUDO mysql -uroot < src/main/sql/pam.sql

# ---- keystore (made again when stubs/hosts changes)
if [ ! -f "$KEYSTORE" ] || [ stubs/hosts -nt "$KEYSTORE" ]; then
  say "making $KEYSTORE"
  SAN=$(awk '!/^#/ && NF>1 {for (i=2;i<=NF;i++) printf "dns:%s,", $i}' stubs/hosts)ip:127.0.0.1
  rm -f "$KEYSTORE"
  keytool -genkeypair -noprompt -alias pam-stubs -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=maps.geoportal.example, OU=PaM stand-ins, O=PaM, C=SL" -ext "SAN=$SAN" \
    -keystore "$KEYSTORE" -storetype JKS -storepass "$STOREPASS" -keypass "$STOREPASS" 2>/dev/null
  keytool -exportcert -rfc -alias pam-stubs -keystore "$KEYSTORE" -storepass "$STOREPASS" -file "$OUT/stubs-cert.pem" 2>/dev/null
fi

# ---- stand-in HTTPS server
[ -f "$OLC_JAR" ] || mvn -q dependency:get -Dartifact=com.google.openlocationcode:openlocationcode:1.0.4
[ -f "$JDBC_JAR" ] || mvn -q dependency:get -Dartifact=mysql:mysql-connector-java:5.1.49
CP="$OLC_JAR:$JDBC_JAR"
if [ ! -f "$CLASSES/StubServer.class" ] || [ stubs/server/StubServer.java -nt "$CLASSES/StubServer.class" ]; then
  say "compiling stand-in server"
  mkdir -p "$CLASSES"
  javac -nowarn -d "$CLASSES" -cp "$CP" stubs/server/StubServer.java
fi
# A server this script started before its classes, places or key changed is stopped, by its pid.
if [ -f "$OUT/server.pid" ] && kill -0 "$(cat "$OUT/server.pid")" 2>/dev/null; then
  for f in "$CLASSES/StubServer.class" stubs/server/places.tsv "$KEYSTORE"; do
    if [ "$f" -nt "$OUT/server.pid" ]; then say "restarting stand-in server ($f changed)"; kill "$(cat "$OUT/server.pid")"; sleep 1; break; fi
  done
fi
answers() { curl -s -o /dev/null --max-time 3 --cacert "$OUT/stubs-cert.pem" --resolve plus.codes:443:127.0.0.1 "https://plus.codes/api?address=8.48,-13.23"; }
if ! answers && curl -sk -o /dev/null --max-time 3 --resolve plus.codes:443:127.0.0.1 "https://plus.codes/api?address=0,0"; then
  say "127.0.0.1:443 is held by a server with another certificate (one started from another checkout?"
  say "its pid is in that checkout's target/stubs/server.pid); stop it and run this again"
  exit 1
fi
if ! answers; then
  say "starting stand-in server on 127.0.0.1:443"
  nohup java -cp "$CLASSES:$CP" -Dstubs.port=443 -Dstubs.keystore="$ROOT/$KEYSTORE" -Dstubs.storepass="$STOREPASS" \
    -Dstubs.places="$ROOT/stubs/server/places.tsv" -Dstubs.s3dir="$ROOT/target/s3" -Dstubs.pushdir="$ROOT/$OUT/push" \
    StubServer >"$OUT/server.log" 2>&1 &
  echo $! > "$OUT/server.pid"
  for _ in $(seq 1 60); do answers && break; sleep 0.5; done
fi

answers || { say "stand-in server does not answer; see $OUT/server.log"; exit 1; }
mysql -h127.0.0.1 -P3306 -upam -ppampass pam -e 'SELECT 1' >/dev/null || { say "MariaDB does not answer as pam"; exit 1; }
echo "PaM services ready: MariaDB 127.0.0.1:3306 (db pam, user pam), HTTPS stand-ins 127.0.0.1:443 (trust store $KEYSTORE, password $STOREPASS)"

#!/usr/bin/env bash
# Runs a Maven command with the rate service's stand-in (rates.py) on this machine: makes its
# certificate for the host that getRate asks and a trust store holding it, starts it, and hands
# the test JVM the settings that lead HTTPS through it (-Drates.args).
# Usage: bash stubs/rates/with-rates.sh mvn test
set -eu
here=$(cd "$(dirname "$0")" && pwd)
dir=$(mktemp -d)
openssl req -x509 -newkey rsa:2048 -nodes -days 2 -subj /CN=rates-stand-in \
  -addext subjectAltName=DNS:www.google.com -keyout "$dir/key.pem" -out "$dir/cert.pem" 2>/dev/null
keytool -importcert -noprompt -alias rates -file "$dir/cert.pem" -keystore "$dir/trust.p12" \
  -storetype PKCS12 -storepass changeit >/dev/null 2>&1
port=$(python3 -c 'import socket; s = socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
python3 "$here/rates.py" "$port" "$dir/cert.pem" "$dir/key.pem" &
pid=$!
trap 'kill $pid; rm -rf "$dir"' EXIT
for _ in $(seq 50); do (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break; sleep 0.1; done
"$@" "-Drates.args=-Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=$port -Djavax.net.ssl.trustStore=$dir/trust.p12 -Djavax.net.ssl.trustStorePassword=changeit"

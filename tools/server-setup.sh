#!/bin/bash
# Prepares what the replacement server (stubs/server) needs at test time, in the build folder $1
# for the loopback address $2 it listens on:
# a hosts file mapping every host name the app names to this machine (read through -Djdk.net.hosts.file),
# and a TLS key whose certificate lists those names (made here, never committed; the tests trust it).
set -e
target=$1 address=${2:-127.0.0.1} names=stubs/server/hosts.txt
mkdir -p "$target"
{ while read -r h; do echo "$address $h"; done < $names; echo "127.0.0.1 localhost $(uname -n)"; } > "$target/hosts"
# made again when a host name has been added since (the certificate must list it)
if [ ! -f "$target/server.p12" ] || [ $names -nt "$target/server.p12" ]; then
  rm -f "$target/server.p12"
  san=$(sed 's/^/dns:/' $names | paste -sd, -),dns:localhost,ip:127.0.0.1
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext "SAN=$san" -keystore "$target/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
fi

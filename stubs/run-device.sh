#!/usr/bin/env bash
# Starts the device stand-in (stubs/device/DeviceStandIn.java, a stand-in for the camera vehicle)
# in a network namespace of its own, joined to this machine by a veth pair, and prints the address
# to pass to the app as -Discope.host=. The app binds UDP port 60000 on all addresses, so the
# stand-in cannot share its namespace. Needs root (ip netns). Ctrl-C ends what it started.
set -eu
ns=iscope-device
host_ip=10.231.0.1
device_ip=10.231.0.2
here=$(cd "$(dirname "$0")" && pwd)

cleanup() { ip netns delete "$ns" 2>/dev/null || true; }
cleanup
trap cleanup EXIT
trap 'exit 0' INT TERM

ip netns add "$ns"
ip link add iscope-app type veth peer name iscope-dev
ip link set iscope-dev netns "$ns"
ip addr add "$host_ip/24" dev iscope-app
ip link set iscope-app up
ip netns exec "$ns" ip addr add "$device_ip/24" dev iscope-dev
ip netns exec "$ns" ip link set iscope-dev up
ip netns exec "$ns" ip link set lo up

echo "device stand-in at $device_ip: start the app with -Discope.host=$device_ip"
ip netns exec "$ns" java -Djava.awt.headless=true "$here/device/DeviceStandIn.java" "$device_ip"

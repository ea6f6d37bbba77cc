#!/usr/bin/env bash
# Makes the printer host ready: Xvfb, CUPS with its PDF printer, cupsd running, queue PDF.
set -e
pkgs=""
for p in xvfb cups cups-bsd printer-driver-cups-pdf; do
	dpkg -s "$p" >/dev/null 2>&1 || pkgs="$pkgs $p"
done
if [ -n "$pkgs" ]; then
	apt-get update -q
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q $pkgs
fi
pgrep -x cupsd >/dev/null || cupsd
for i in $(seq 30); do lpstat -r 2>/dev/null | grep -q "scheduler is running" && break; sleep 1; done
lpstat -p PDF >/dev/null 2>&1 || lpadmin -p PDF -v cups-pdf:/ -E -P /usr/share/ppd/cups-pdf/CUPS-PDF_opt.ppd

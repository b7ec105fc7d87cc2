#!/bin/sh
# Stand-in for the site-manager program that the Site Browser starts for a site (set this folder as the
# manager folder in its Properties). Called as ./BTSSiteManager.sh -ne <address> -pw <user>:<password>,
# it adds a line with the time, address and user to BTSSiteManager.log in the temp dir, and exits.
echo "$(date '+%Y-%m-%d %H:%M:%S') $1 $2 user ${4%%:*}" >> "${TMPDIR:-/tmp}/BTSSiteManager.log"

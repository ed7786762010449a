#!/usr/bin/env python3
"""Stand-in for the app's web server (placeholder until it answers the app's calls)."""
import argparse, http.server
p = argparse.ArgumentParser(); p.add_argument('--port', type=int, default=8089); p.add_argument('data', nargs='?')
a = p.parse_args()
http.server.ThreadingHTTPServer(('127.0.0.1', a.port), http.server.BaseHTTPRequestHandler).serve_forever()

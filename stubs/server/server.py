#!/usr/bin/env python3
"""Stand-in for the app's web server (the real one cannot be had).

Answers every call the app makes from a data file (stubs/server/data.json by default), computing
each answer from the data and the request's parameters. Parameters come as a query string (GET) or
a form body (POST); names are matched without regard to case. The endpoint is the last path
segment, also without regard to case, so /api/GetAllMovie and /getallmovie.php are the same call.

Body forms, as the app's tasks read them:
- most calls: a JSON text sent as a JSON string literal, e.g. "[{\"MovieId\":1}]", or
  "\"No Record Found\"" when nothing matches;
- the profile name lists (AllProfileActorNameByType, AllProfileSingerNameByType): a bare JSON
  array on one line, "[]" at the end;
- the ad config: a bare JSON object.
Crash reports and config calls are kept in memory and listed by GET /_reports (for tests).
Usage: server.py [--port N] [data.json]. If the port is taken it says so and exits 0.
"""
import argparse
import json
import os
import struct
import sys
import threading
import urllib.parse
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

NO_RECORD = "No Record Found"
DATA = {}
REPORTS = {"crash": [], "config": []}
LOCK = threading.Lock()


def load(path, base):
    with open(path, encoding="utf-8") as f:
        text = f.read()
    return json.loads(text.replace("{base}", base))


def names(text):
    return [n.strip().lower() for n in (text or "").split(",") if n.strip()]


def has_name(text, name):
    return name.strip().lower() in names(text)


def year_of(date):
    try:
        return int(date[:4])
    except (TypeError, ValueError):
        return 0


class Request:
    def __init__(self, params):
        self.params = {k.lower(): v for k, v in params.items()}

    def get(self, *keys, default=""):
        for k in keys:
            v = self.params.get(k.lower())
            if v is not None:
                return v
        return default

    def int(self, *keys, default=0):
        try:
            return int(str(self.get(*keys)).strip())
        except ValueError:
            return default

    def page(self, rows):
        """limit/offset paging; with no limit the data file's page_size is used."""
        limit = self.int("limit", "Limit", "PageSize", default=DATA.get("page_size", 10))
        offset = self.int("Offset", "offset", "PageOffset", default=0)
        if limit <= 0:
            limit = DATA.get("page_size", 10)
        return rows[max(offset, 0):max(offset, 0) + limit]


def movie_rows(req):
    """Movies newest first; MovieType/Language narrow the list when they name a value the data has."""
    rows = sorted(DATA["movies"], key=lambda m: m["ReleaseDate"], reverse=True)
    rows = [dict(m, SongCount=str(sum(s["MovieId"] == m["MovieId"] for s in DATA["songs"]))) for m in rows]
    for key in ("MovieType", "Language"):
        value = req.get(key).strip().lower()
        if value and any(m.get(key, "").lower() == value for m in rows):
            rows = [m for m in rows if m.get(key, "").lower() == value]
    return rows


def movie_of(mid):
    for m in DATA["movies"]:
        if m["MovieId"] == mid:
            return m
    return None


def count_rows(kind):
    """Count records computed from the catalogue, one per actor or singer, sorted by name."""
    out = []
    people = DATA["singers"] if kind == "singer" else DATA["actors"]
    for p in sorted(people, key=lambda p: p.get("ActorName") or p.get("SingerName")):
        name = p.get("ActorName") or p.get("SingerName")
        pid = p.get("ActorID") or p.get("SingerID")
        if kind == "singer":
            songs = [s for s in DATA["songs"] if has_name(s["Artist"], name)]
            mids = {s["MovieId"] for s in songs}
        elif kind == "dialogue":
            dialogues = [d for d in DATA["dialogues"] if has_name(d["Star"], name)]
            mids = {d["MovieId"] for d in dialogues}
        else:
            songs = [s for s in DATA["songs"] if has_name(s["Actors_Actresses"], name)]
            mids = {m["MovieId"] for m in DATA["movies"] if has_name(m["Actors"], name)}
        films = sorted((movie_of(i) for i in mids), key=lambda m: m["ReleaseDate"])
        if not films:
            continue
        if kind == "dialogue":
            out.append({"Dialogues_ID": pid, "Name": name, "DialougesCount": len(dialogues),
                        "MovieCount": len(films), "Entry_Date": p["EntryDate"],
                        "Modified_Date": p["ModifyDate"]})
        else:
            out.append({"Actors_SC_ID" if kind == "actor" else "Artist_SC_ID": pid, "Name": name,
                        "SongCount": len(songs), "MovieCount": len(films),
                        "First_Movie": films[0]["MovieName"], "Last_Movie": films[-1]["MovieName"],
                        "Entry_Date": p["EntryDate"], "Modified_Date": p["ModifyDate"]})
    return out


def name_list(kind):
    people = DATA["actors"] if kind == "actor" else DATA["singers"]
    key = "ActorName" if kind == "actor" else "SingerName"
    id_key = "ActorID" if kind == "actor" else "SingerID"
    return [{key: p[key], "DateOfBirth": p["DateOfBirth"], id_key: p[id_key]}
            for p in sorted(people, key=lambda p: p[key])]


def route(name, req):
    """Returns (rows or text, form): form "wrap" = JSON string literal, "raw" = bare JSON."""
    if name == "getallmovie":
        return req.page(movie_rows(req)), "wrap"
    if name == "getoldmovie":
        return req.page([m for m in movie_rows(req) if year_of(m["ReleaseDate"]) < 2000]), "wrap"
    if name == "searchmovie":
        q = req.get("SearchText", "Query", "Search", "MovieName", "Name").strip().lower()
        rows = [m for m in movie_rows(req) if q and (q in m["MovieName"].lower() or q in m["Actors"].lower())]
        return req.page(rows), "wrap"
    if name == "getmoviebydate":
        day, month = req.int("Day"), req.int("Month")
        rows = [m for m in movie_rows(req)
                if int(m["ReleaseDate"][5:7]) == month and int(m["ReleaseDate"][8:10]) == day]
        return req.page(rows), "wrap"
    if name == "getmoviebetweendates":
        start, end = req.get("FromDate").strip(), req.get("ToDate").strip()
        rows = [m for m in movie_rows(req) if start <= m["ReleaseDate"] <= end]
        return req.page(sorted(rows, key=lambda m: m["ReleaseDate"])), "wrap"
    if name == "getsongbymovieid":
        return [s for s in DATA["songs"] if s["MovieId"] == req.int("MovieId")], "wrap"
    if name == "getdialoguesbymovieid":
        return [d for d in DATA["dialogues"] if d["MovieId"] == req.int("MovieId")], "wrap"
    if name in ("getsongbyactorname", "getsongbysingername"):
        key = "Actors_Actresses" if name == "getsongbyactorname" else "Artist"
        who = req.get("Name", "ActorName", "SingerName")
        return req.page([s for s in DATA["songs"] if has_name(s[key], who)]), "wrap"
    if name == "getsongbysongname":
        q = req.get("Name", "SongName").strip().lower()
        return req.page([s for s in DATA["songs"] if q in s["SongName"].lower() or q in s["Artist"].lower()]), "wrap"
    if name == "getdialoguesbyactorname":
        who = req.get("Name", "ActorName", "Star")
        return req.page([d for d in DATA["dialogues"] if has_name(d["Star"], who)]), "wrap"
    if name == "getallactorcountbymovietype":
        return req.page(count_rows("actor")), "wrap"
    if name == "getallsingercountbymovietype":
        return req.page(count_rows("singer")), "wrap"
    if name == "getallactordialoguescountbymovietype":
        return req.page(count_rows("dialogue")), "wrap"
    if name == "allprofileactornamebytype":
        return req.page(name_list("actor")), "raw"
    if name == "allprofilesingernamebytype":
        return req.page(name_list("singer")), "raw"
    if name in ("getactorprofilebyname", "getsingerprofilebyname"):
        people, key = (DATA["actors"], "ActorName") if "actor" in name else (DATA["singers"], "SingerName")
        who = req.get("Name", key).strip().lower()
        return [p for p in people if p[key].lower() == who], "wrap-list"
    if name == "getversion":
        pkg = req.get("PackageName")
        return [{k: v for k, v in e.items() if k != "Package"} for e in DATA["versions"] if e["Package"] == pkg], "wrap-list"
    if name == "getmoreapps":
        pkg = req.get("PackageName")
        rows = sorted((a for a in DATA["more_apps"] if a["App_Package"] != pkg), key=lambda a: int(a["PriorityID"]))
        return req.page(rows), "wrap"
    if name == "appconfig":
        with LOCK:
            REPORTS["config"].append(req.params)
        return "Success", "wrap-text"
    if name == "crashreport":
        with LOCK:
            REPORTS["crash"].append(req.params)
        return "Success", "wrap-text"
    if name in ("ad_config", "adconfig", "ad_config.json"):
        return DATA["ad_config"], "raw"
    if name == "getalldialoguecategory":
        cats = sorted({d["Category"] for d in DATA["dialogues"]})
        return req.page([{"Category": c, "DialougesCount": len([d for d in DATA["dialogues"] if d["Category"] == c])}
                         for c in cats]), "wrap"
    if name == "getdialoguesbycategory":
        cat = req.get("Category").strip().lower()
        return req.page([d for d in DATA["dialogues"] if d["Category"].lower() == cat]), "wrap"
    if name == "getallmoviedialoguescount":
        mids = {d["MovieId"] for d in DATA["dialogues"]}
        films = sorted((movie_of(i) for i in mids if movie_of(i)), key=lambda m: m["MovieName"])
        return req.page([{"MovieId": m["MovieId"], "MovieName": m["MovieName"],
                          "DialougesCount": len([d for d in DATA["dialogues"] if d["MovieId"] == m["MovieId"]])}
                         for m in films]), "wrap"
    if name == "_reports":
        with LOCK:
            return dict(REPORTS), "raw"
    return None, None


def png(rgb):
    """An 8x8 PNG of one colour (images named by the data)."""
    raw = b"".join(b"\x00" + bytes(rgb) * 8 for _ in range(8))
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 8, 8, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.0"

    def log_message(self, fmt, *args):
        sys.stderr.write("%s\n" % (fmt % args))

    def send(self, code, body, kind="application/json; charset=utf-8"):
        if isinstance(body, str):
            body = body.encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def answer(self, form_body=""):
        url = urllib.parse.urlsplit(self.path)
        params = dict(urllib.parse.parse_qsl(url.query, keep_blank_values=True))
        params.update(urllib.parse.parse_qsl(form_body, keep_blank_values=True))
        parts = [p for p in url.path.split("/") if p]
        if len(parts) >= 2 and parts[-2] == "wiki":
            title = urllib.parse.unquote(parts[-1]).replace("_", " ")
            return self.send(200, "<html><body><h1>%s</h1><p>About %s.</p></body></html>" % (title, title),
                             "text/html; charset=utf-8")
        if len(parts) >= 2 and parts[-2] == "images":
            return self.send(200, png((200, 120, 40)), "image/png")
        name = parts[-1].lower() if parts else ""
        for ext in (".php", ".aspx", ".asmx", ".json"):
            if name.endswith(ext) and name != "ad_config.json":
                name = name[:-len(ext)]
        result, form = route(name, Request(params))
        if form is None:
            return self.send(404, json.dumps("Unknown call " + name))
        if form == "raw":
            return self.send(200, json.dumps(result, ensure_ascii=False) + ("\n" if isinstance(result, dict) else ""))
        if form == "wrap-text":
            inner = json.dumps(result)
        elif form == "wrap" and not result:
            inner = json.dumps(NO_RECORD)
        else:
            inner = json.dumps(result, ensure_ascii=False)
        self.send(200, json.dumps(inner, ensure_ascii=False))

    def do_GET(self):
        self.answer()

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        self.answer(self.rfile.read(length).decode("utf-8") if length else "")


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    parser = argparse.ArgumentParser(description="Stand-in for the app's web server")
    parser.add_argument("--port", type=int, default=8089)
    parser.add_argument("data", nargs="?", default=os.path.join(here, "data.json"))
    args = parser.parse_args()
    try:
        server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    except OSError as e:
        print("server stand-in: port %d is taken (%s); not starting another" % (args.port, e))
        return 0
    DATA.update(load(args.data, "http://127.0.0.1:%d/" % args.port))
    print("server stand-in on http://127.0.0.1:%d/ with %s" % (args.port, args.data), flush=True)
    server.daemon_threads = True
    server.serve_forever()
    return 0


if __name__ == "__main__":
    sys.exit(main())

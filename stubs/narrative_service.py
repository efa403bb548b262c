"""Stand-in for the outside narrative service: keeps narrative models and CVs in memory.
Run: python3 stubs/narrative_service.py [port] (0: any free port)"""
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

models = {}
narratives = []


def matches(entry, query):  # each query parameter equals the top-level field of that name
    return all(str(entry.get(k)) == v[-1] for k, v in query.items())


class Handler(BaseHTTPRequestHandler):

    def answer(self, status, body):
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.end_headers()
        self.wfile.write(json.dumps(body).encode())

    def route(self):
        method, url = self.command, urlparse(self.path)
        parts, query = url.path.strip("/").split("/"), parse_qs(url.query)
        length = int(self.headers.get("Content-Length") or 0)
        body = json.loads(self.rfile.read(length)) if length else None
        if parts == ["models"] and method == "GET":
            return self.answer(200, [m for m in models.values() if matches(m, query)])
        if parts == ["models"] and method == "POST":
            models[str(body["id"])] = body
            return self.answer(200, body)
        if parts[0] == "models" and len(parts) == 2:
            if parts[1] not in models:
                return self.answer(404, {"message": "Model " + parts[1] + " not found"})
            if method == "PUT":
                models[parts[1]] = dict(body, id=parts[1])
            return self.answer(200, models.pop(parts[1]) if method == "DELETE" else models[parts[1]])
        if parts == ["narratives"] and method == "POST":
            narratives.append(body)
            return self.answer(200, body)
        found = [n for n in narratives if matches(n, query)]
        if parts == ["narratives"] and found:
            return self.answer(200, found[-1])
        self.answer(404, {"message": "Nothing found at " + self.path})

    do_GET = do_POST = do_PUT = do_DELETE = route

server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8090), Handler)
print("Narrative service stand-in listening on port", server.server_port, flush=True)
server.serve_forever()

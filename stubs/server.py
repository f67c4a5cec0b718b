#!/usr/bin/env python3
"""Stand-in for the app's server, which can't be had here: the JSON API under /api/NEETAPI/ and
the three HTML pages under /NEETADmin/ that the app uses, answered from
data.json beside this file. Users, questions, comments, their images and device tokens that
clients add are kept in memory while it runs.

Usage: python3 stubs/server.py PORT [--current-version 1.7]
It listens on 127.0.0.1 (PORT 0 takes a free port), prints the address it listens on, then one
line per request.
"""
import argparse
import base64
import binascii
import datetime
import html
import json
import os
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

UPDATE = "Good News. New version available.\nPlease update your application"
with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")) as data_file:
    DATA = json.load(data_file)


class Refused(Exception):
    """A request the server turns down; its text is the reason given to the client."""


def version_tuple(text):
    try:
        return tuple(int(part) for part in text.split("."))
    except ValueError:
        raise Refused("Invalid version")


def need(fields, *names):
    """The values of fields that must be there and not empty."""
    values = []
    for name in names:
        value = fields.get(name)
        if value is None or str(value).strip() == "":
            raise Refused("Missing " + name)
        values.append(str(value))
    return values


def find(rows, key, value, reason):
    for row in rows:
        if row[key] == value:
            return row
    raise Refused(reason)


def full_name(user):
    return user["FirstName"] + " " + user["LastName"]


def today():
    return datetime.date.today().strftime("%d/%m/%Y")


def topics_html(topics):
    return "".join("<h2>%s</h2><p>%s</p>" % (html.escape(t["TopicName"]), html.escape(t["Details"])) for t in topics)


def dated(row, *keys):
    return dict({key: row[key] for key in keys}, DOA=DATA["Date"], DOM=DATA["Date"])


class Store:
    """What clients add while the server runs."""

    def __init__(self):
        self.lock = threading.Lock()
        self.users, self.questions, self.comments, self.tokens = [], [], [], []
        self.images = {}

    def user(self, user_id):
        return find(self.users, "ID", user_id, "Unknown user")

    def question(self, question_id):
        return find(self.questions, "QueID", question_id, "Unknown question")

    # GET calls, values from the query string

    def GetAllSystemList(self, q):
        category, = need(q, "enumforsystem")
        if category not in ("1", "2", "3", "4"):
            raise Refused("Unknown category")
        rows = [dated(s, "Id", "SystemName", "EnumForNotes") for s in DATA["Systems"] if s["EnumForNotes"] == category]
        return "Systems", {"EnumForSystem": category, "SystemList": rows}

    def GetAllChapterList(self, q):
        system_id, = need(q, "systemid")
        find(DATA["Systems"], "Id", system_id, "Unknown system")
        rows = [dated(c, "ID", "ChapterName", "SystemID") for c in DATA["Chapters"] if c["SystemID"] == system_id]
        return "Chapters", {"SystemID": system_id, "ChapterList": rows}

    def GetAllYearList(self, q):
        return "Years", {"YearList": [dated(y, "ID", "YearForPaper") for y in DATA["Years"]]}

    def GetAllVideoList(self, q):
        return "Videos", {"VideoList": [{k: v[k] for k in ("ID", "Title", "URL")} for v in DATA["Videos"]]}

    def GetQuestions(self, q):
        return "Questions", {"QuestionsArray": [dict(question) for question in self.questions]}

    # POST calls, values from the JSON body

    def RegisterUser(self, b):
        email, first, last, password, mobile, zip_code = need(
            b, "EmailID", "FirstName", "LastName", "Password", "MobileNumber", "ZipCode")
        if any(user["MobileNumber"] == mobile for user in self.users):
            raise Refused("This mobile number is already registered")
        user_id = str(len(self.users) + 1)
        self.users.append({"ID": user_id, "EmailID": email, "FirstName": first, "LastName": last,
                           "Password": password, "MobileNumber": mobile, "ZipCode": zip_code,
                           "IsAdmin": str(b.get("IsAdmin", "0"))})
        return "You have registered successfully", {"ID": user_id}

    def Login(self, b):
        mobile, password = need(b, "UserName", "Password")
        for user in self.users:
            if user["MobileNumber"] == mobile and user["Password"] == password:
                return "Login successful", {"ID": user["ID"]}
        raise Refused("Invalid mobile number or password")

    def AddDiscussionQuestion(self, b):
        user_id, text = need(b, "UserID", "Question")
        user = self.user(user_id)
        question_id = str(len(self.questions) + 1)
        self.questions.append({"QueID": question_id, "Question": text.strip(),
                               "UserName": full_name(user), "Date": today()})
        return "Question added", {"ID": question_id}

    def GetComments(self, b):
        question = self.question(need(b, "QuestionID")[0])
        rows = [{k: c[k] for k in ("CommentID", "Comment", "CommentedBy", "DOA")}
                for c in self.comments if c["QuestionID"] == question["QueID"]]
        return "Comments", {"Question": question["Question"], "QuestionID": question["QueID"], "CommentsArray": rows}

    def AddDiscussionComment(self, b):
        user_id, question_id, comment, image_or_not = need(b, "UserID", "DQueID", "Comment", "ImageOrNot")
        user, question = self.user(user_id), self.question(question_id)
        comment_id = str(len(self.comments) + 1)
        if image_or_not == "1":
            try:
                image = base64.b64decode(comment)
            except (binascii.Error, ValueError):
                raise Refused("The image is not valid Base64")
            if not image.startswith(b"\x89PNG\r\n\x1a\n"):
                raise Refused("The image is not a PNG")
            comment = "/Uploads/Comment" + comment_id + ".png"
            self.images[comment] = image
        elif image_or_not != "2":
            raise Refused("ImageOrNot must be 1 or 2")
        self.comments.append({"CommentID": comment_id, "QuestionID": question["QueID"], "Comment": comment.strip(),
                              "CommentedBy": full_name(user), "DOA": today()})
        return "Comment added", {"ID": comment_id}

    def AddDeviceForPushNotification(self, b):
        token, device_type = need(b, "TokenID", "DeviceType")
        if token not in self.tokens:
            self.tokens.append(token)
        return "Device registered", {"ID": str(self.tokens.index(token) + 1)}

    # HTML pages

    def TopicNameAndDetail(self, q):
        chapter = find(DATA["Chapters"], "ID", need(q, "chapterid")[0], "Unknown chapter")
        topics = [t for t in DATA["Topics"] if t["ChapterID"] == chapter["ID"]]
        return chapter["ChapterName"], topics_html(topics)

    def GetPaperDetail(self, q):
        year = find(DATA["Years"], "ID", need(q, "yearid")[0], "Unknown year")
        return "Paper " + year["YearForPaper"], "<ol>%s</ol>" % "".join(
            "<li>%s</li>" % html.escape(text) for text in year["Questions"])

    def SearchFromNotes(self, q):
        text = q.get("SearchString", "").strip().lower()
        found = [t for t in DATA["Topics"] if text in t["TopicName"].lower() or text in t["Details"].lower()]
        return "Search: " + q.get("SearchString", ""), topics_html(found) or "<p>No notes match.</p>"


GET_CALLS = ("GetAllSystemList", "GetAllChapterList", "GetAllYearList", "GetAllVideoList", "GetQuestions")
POST_CALLS = ("RegisterUser", "Login", "AddDiscussionQuestion", "GetComments", "AddDiscussionComment",
              "AddDeviceForPushNotification")
PAGES = ("TopicNameAndDetail", "GetPaperDetail", "SearchFromNotes")


class Handler(BaseHTTPRequestHandler):
    store = Store()
    current_version = "1.7"

    def do_GET(self):
        url = urlsplit(self.path)
        query = {key: values[0] for key, values in parse_qs(url.query, keep_blank_values=True).items()}
        name = url.path.rsplit("/", 1)[-1]
        if url.path == "/api/NEETAPI/" + name and name in GET_CALLS:
            self.api(name, query, self.path)
        elif url.path == "/NEETADmin/" + name and name in PAGES:
            self.page(name, query)
        elif url.path in self.store.images:
            self.send(200, "image/png", self.store.images[url.path], url.path)
        else:
            self.send(404, "text/plain", b"Not found", url.path)

    def do_POST(self):
        name = self.path.rsplit("/", 1)[-1]
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        if self.path != "/api/NEETAPI/" + name or name not in POST_CALLS:
            return self.send(404, "text/plain", b"Not found", self.path)
        try:
            fields = json.loads(body.decode("utf-8"))
            if not isinstance(fields, dict):
                raise ValueError
        except ValueError:
            fields = None
        shown = {k: "***" if k == "Password" else str(v) if len(str(v)) <= 40 else str(v)[:40] + "..."
                 for k, v in (fields or {}).items()}
        self.api(name, fields, self.path + " " + json.dumps(shown))

    def api(self, name, fields, shown):
        try:
            if fields is None:
                raise Refused("The request body is not a JSON object")
            if "version" in fields and version_tuple(str(fields["version"])) < version_tuple(self.current_version):
                code, text, data = "0", UPDATE, {}
            else:
                with self.store.lock:
                    text, data = getattr(self.store, name)(fields)
                code = "1"
        except Refused as reason:
            code, text, data = "2", str(reason), {}
        answer = json.dumps({"ReturnCode": code, "Discription": text, "Data": data})
        self.send(200, "application/json", answer.encode("utf-8"), "%s -> %s %s" % (shown, code, text))

    def page(self, name, query):
        try:
            with self.store.lock:
                title, body = getattr(self.store, name)(query)
            status = 200
        except Refused as reason:
            title, body, status = str(reason), "", 404
        page = "<!DOCTYPE html><html><head><meta charset='utf-8'><title>%s</title></head><body><h1>%s</h1>%s</body></html>" % (
            html.escape(title), html.escape(title), body)
        self.send(status, "text/html; charset=utf-8", page.encode("utf-8"), self.path)

    def send(self, status, content_type, body, shown):
        print("%s %s %d" % (self.command, shown.replace("\n", " "), status), flush=True)
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    parser = argparse.ArgumentParser(description="Stand-in for the app's server.")
    parser.add_argument("port", type=int)
    parser.add_argument("--current-version", default="1.7")
    args = parser.parse_args()
    version_tuple(args.current_version)
    Handler.current_version = args.current_version
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("listening on http://127.0.0.1:%d" % server.server_address[1], flush=True)
    server.serve_forever()

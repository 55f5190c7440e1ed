// The article comes from the bound objects: "datas" (the DocBody) and "ifeng" (the DetailJsInterface).
function text(fn) { try { return fn() || ""; } catch (e) { return ""; } }

function render() {
    if (!window.datas) { return; }
    document.getElementById("title").textContent = text(function () { return datas.getTitle(); });
    document.getElementById("source").textContent = text(function () { return datas.getSource(); });
    document.getElementById("time").textContent = text(function () { return datas.getUpdateTime(); });
    var content = document.getElementById("content");
    content.innerHTML = text(function () { return datas.getText(); });
    var images = content.getElementsByTagName("img");
    var urls = [];
    for (var i = 0; i < images.length; i++) {
        var img = images[i];
        var url = img.getAttribute("src") || "";
        urls.push(url);
        img.id = "img_" + i;
        img.removeAttribute("src");
        img.setAttribute("data-index", i);
        img.onclick = function () { ifeng.popupLightbox(urls, parseInt(this.getAttribute("data-index")), ""); };
        if (window.ifeng) { ifeng.loadImageDirectly(img.id, url, "", ""); }
    }
    if (window.ifeng) { ifeng.hideLoadingMask("0"); }
}

// A picture the app downloaded (DrawableLoader.showDocImage).
function setDocImage(id, src, failed, docId) {
    var img = document.getElementById(id);
    if (img && failed !== "true") { img.src = src; }
}

// IfengWebView.changeWebFont: the size name, then the title and text sizes.
function setFontSize(name, titleSize, contentSize) {
    document.getElementById("title").style.fontSize = titleSize + "px";
    document.body.style.fontSize = contentSize + "px";
}

// DocWebFinishObserver asks for the height while the page has none.
function notifyIfContentHasHeight() {
    if (window.ifeng) { ifeng.notifyOnContentHasHeight(document.body.scrollHeight); }
}

// A pushed article (ifeng.fromPush) asks how the reader likes such pushes: a tap on the question has the app show
// its choices under it (DetailJsInterface.toastFeedBack).
function showPushFeedback() {
    if (!window.ifeng || !ifeng.fromPush()) { return; }
    var feed = document.createElement("div");
    feed.id = "push_feed";
    feed.textContent = "你希望这类推送多一些还是少一些？";
    feed.style.cssText = "margin:16px 0;padding:10px;background:#f2f2f2;color:#444444;font-size:14px;text-align:center;";
    feed.onclick = function () { ifeng.toastFeedBack(Math.round(feed.getBoundingClientRect().bottom)); };
    document.body.appendChild(feed);
}

// The app's answer once a choice is made: the question goes.
function hideFeedShowSub() {
    var feed = document.getElementById("push_feed");
    if (feed) { feed.style.display = "none"; }
}

render();
showPushFeedback();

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

render();

/* Popup menus of the exported pages of project ${project}: a click on an image map area shows the
   menu list named by its data-popupmenu attribute, a second click hides it again. */
document.addEventListener("click", function (e) {
  var id = e.target.getAttribute && e.target.getAttribute("data-popupmenu");
  if (!id) return;
  var menu = document.getElementById(id);
  if (menu) menu.style.display = (menu.style.display == "block") ? "none" : "block";
  e.preventDefault();
});

// a launcher script mod
function useItem(x, y, z, itemId) {
}

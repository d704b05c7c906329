// The functions that UtilEtc.mFunction inserts, and the evaluation that neval.html and eval.html share.
function sqr(x) { return Math.sqrt(x); }
function log(x) { return Math.log(x) / Math.LN10; }
function exp(x) { return Math.exp(x); }
function sin(x) { return Math.sin(x); }
function cos(x) { return Math.cos(x); }
function tan(x) { return Math.tan(x); }
function asin(x) { return Math.asin(x); }
function acos(x) { return Math.acos(x); }
function atan(x) { return Math.atan(x); }
function pai() { return Math.PI; }
// n!(x): setCalc sends it as n(x)
function n(x) { var f = 1; for (var i = 2; i <= x; i++) { f *= i; } return f; }
function e() { return Math.E; }
function ln(x) { return Math.log(x); }
function ln2() { return Math.LN2; }
function ln10() { return Math.LN10; }
function ln2e() { return Math.LOG2E; }
function ln10e() { return Math.LOG10E; }
function rad(x) { return x * Math.PI / 180; }
function deg(x) { return x * 180 / Math.PI; }

// The result as text, NaN when the expression cannot be evaluated. In the binary, octal and hex
// modes (the expression ends in .toString(radix)) MainActivity drops the last character, so one
// is added there.
function calcResult(expression) {
  var result;
  try {
    result = eval(expression);
  } catch (err) {
    result = NaN;
  }
  return String(result) + (/\.toString\(\d+\)$/.test(expression) ? ";" : "");
}
